apiVersion: batch/v1
kind: Job
metadata:
  name: checker-tls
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
        - name: config
          mountPath: /config
        - name: secret
          mountPath: /secret
      volumes:
      - name: config
        configMap:
          name: checker-config-map
      - name: secret
        secret:
          secretName: {secretName}
