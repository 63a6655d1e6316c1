apiVersion: v1
kind: PersistentVolumeClaim
metadata:
  name: checker-volume-common
  namespace: {namespace}
  labels:
    io.zenrivio/installationId: {installationId}
    app.kubernetes.io/name: checker
spec:
  storageClassName: common-storageclass
  accessModes:
  - ReadWriteOnce
  resources:
    requests:
      storage: 1Gi
---
apiVersion: v1
kind: PersistentVolumeClaim
metadata:
  name: checker-volume-customer
  namespace: {namespace}
  labels:
    io.zenrivio/installationId: {installationId}
    app.kubernetes.io/name: checker
spec:
  storageClassName: {customer}-storageclass
  accessModes:
  - ReadWriteOnce
  resources:
    requests:
      storage: 1Gi
---
apiVersion: batch/v1
kind: Job
metadata:
  name: checker-volume
  namespace: {namespace}
  labels:
    io.zenrivio/installationId: {installationId}
    app.kubernetes.io/part-of: zenrivio-configurator
    app.kubernetes.io/name: checker
spec:
  backoffLimit: 0
  template:
    metadata:
      labels:
        io.zenrivio/installationId: {installationId}
        app.kubernetes.io/name: checker
    spec:
      restartPolicy: Never
      containers:
      - name: checker
        image: {image}
        command: {command}
        volumeMounts:
        - name: common
          mountPath: /data/common
        - name: customer
          mountPath: /data/customer
      volumes:
      - name: common
        persistentVolumeClaim:
          claimName: checker-volume-common
      - name: customer
        persistentVolumeClaim:
          claimName: checker-volume-customer
